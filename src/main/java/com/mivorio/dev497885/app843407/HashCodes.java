package com.mivorio.dev497885.app843407;

import java.lang.reflect.Array;

public final class HashCodes {
  /**
   * Int arithmetic wraps on overflow. Example: combineHash(17, 5) = 37 * 17 + 5 = 634.
   */
  public static int combineHash (final int aHash, final int aNewValue) {
    return 37 * aHash + aNewValue;
  }

  /**
   * Arrays, including nested ones, are hashed element by element. A null adds 0, but an empty
   * array leaves the hash unchanged.
   */
  public static int hashValue (final int aHash, final Object aValue) {
    int result = aHash;
    // Handle a null value
    if (aValue == null) {
      result = combineHash (aHash, 0);
    } else if (! aValue.getClass ().isArray ()) {
      // Not an array so just combine the values
      result = combineHash (aHash, aValue.hashCode ());
    } else {
      // Must be an array so do each value
      for (int idx = 0, count = Array.getLength (aValue);idx < count;idx++) {
        result = hashValue (result, Array.get (aValue, idx));
      }
    }

    return result;
  }

}
