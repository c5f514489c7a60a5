/*
 * Abstracts any source that can report an integer count through count().
 */
package com.mivorio.dev497885.app843407;

public interface CountSource {
    int count();
}
