// Stand-in for the Flyme usage statistics SDK (com.meizu.statsapp.v3.PkgType): what kind of package reports.
package com.meizu.statsapp.v3;

public enum PkgType {
    APP, GAME
}
