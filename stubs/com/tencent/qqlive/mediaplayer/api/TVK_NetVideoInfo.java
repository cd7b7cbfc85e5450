// Stand-in for the Tencent video player SDK (com.tencent.qqlive.mediaplayer, TVK_* API), which is not available.
// Plain stand-in: the definitions of an opened video and its preview (trial) time in seconds.
package com.tencent.qqlive.mediaplayer.api;

import java.util.ArrayList;

public class TVK_NetVideoInfo {
    public static class DefnInfo {
        private final String defn;

        public DefnInfo(String defn) {
            this.defn = defn;
        }

        public String getmDefn() {
            return defn;
        }

        @Override
        public String toString() {
            return defn;
        }
    }

    private final DefnInfo curDefinition;
    private final ArrayList<DefnInfo> definitionList;
    private final long prePlayTime;

    public TVK_NetVideoInfo(DefnInfo curDefinition, ArrayList<DefnInfo> definitionList, long prePlayTime) {
        this.curDefinition = curDefinition;
        this.definitionList = definitionList;
        this.prePlayTime = prePlayTime;
    }

    public DefnInfo getCurDefinition() {
        return curDefinition;
    }

    public ArrayList<DefnInfo> getDefinitionList() {
        return definitionList;
    }

    public long getPrePlayTime() {
        return prePlayTime;
    }
}
