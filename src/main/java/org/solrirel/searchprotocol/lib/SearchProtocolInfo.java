package org.solrirel.searchprotocol.lib;

/**
 * A request of the search protocol: the position it is made for and which data modules it asks
 * for, in the order engine, hot word, top site, top rank.
 */
public class SearchProtocolInfo {
    public String pos;
    public boolean[] dataModelArray;

    public static class Builder {
        private final boolean[] modules = new boolean[4];

        public Builder setEngine(boolean engine) {
            modules[0] = engine;
            return this;
        }

        public Builder setHotword(boolean hotword) {
            modules[1] = hotword;
            return this;
        }

        public Builder setTopSite(boolean topsite) {
            modules[2] = topsite;
            return this;
        }

        public Builder setTopRank(boolean toprank) {
            modules[3] = toprank;
            return this;
        }

        public SearchProtocolInfo build() {
            SearchProtocolInfo info = new SearchProtocolInfo();
            info.pos = "";
            info.dataModelArray = modules.clone();
            return info;
        }
    }
}
