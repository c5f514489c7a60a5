// Stand-in for the ad service's settings: only the placement that the detail screens name.
package com.mivorio.dev497885.app843407;

final class AdSettings {
    enum AdPlacements {
        CONTENT
    }
}
