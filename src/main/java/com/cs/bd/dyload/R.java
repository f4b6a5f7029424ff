package com.cs.bd.dyload;

public final class R {

    public final static class drawable {
        public static final int ic_launcher = 2131165469;

        private drawable() {
        }
    }

    private R() {
    }
}
