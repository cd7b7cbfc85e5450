// Stand-in for the Flyme usage statistics SDK under a short name (com.meizu.statsapp.v3.c): the package type.
package com.meizu.statsapp.v3;

public enum c {
    APP, GAME
}
