package org.solrirel.searchprotocol.lib;

/**
 * A request of the search protocol: the position it is made for and which data modules it asks
 * for, in the order engine, hot word, top site, top rank.
 */
public class SearchProtocolInfo {
    public String pos;
    public boolean[] dataModelArray;

    /**
     * Builder: a(boolean) engines, b(boolean) hot words, c(boolean) top sites, d(boolean) top
     * ranks; a() builds.
     */
    public static class a {
        private final boolean[] modules = new boolean[4];

        public a a(boolean engine) {
            modules[0] = engine;
            return this;
        }

        public a b(boolean hotword) {
            modules[1] = hotword;
            return this;
        }

        public a c(boolean topsite) {
            modules[2] = topsite;
            return this;
        }

        public a d(boolean toprank) {
            modules[3] = toprank;
            return this;
        }

        public SearchProtocolInfo a() {
            SearchProtocolInfo info = new SearchProtocolInfo();
            info.pos = "";
            info.dataModelArray = modules.clone();
            return info;
        }
    }
}
