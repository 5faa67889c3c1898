/*
 * Stand-in for MNProgressHUD's MToastConfig (com.maning.mndialoglibrary, not served by any registry):
 * how MToast places its toast. Built with new MToastConfig.Builder().setGravity(...).build().
 */
package com.maning.mndialoglibrary.config;

public class MToastConfig {
    public enum MToastGravity {
        CENTRE
    }

    /** Where the toast shows; null keeps the platform's place. */
    public final MToastGravity gravity;

    private MToastConfig(Builder builder) {
        gravity = builder.gravity;
    }

    public static class Builder {
        private MToastGravity gravity;

        public Builder setGravity(MToastGravity gravity) {
            this.gravity = gravity;
            return this;
        }

        public MToastConfig build() {
            return new MToastConfig(this);
        }
    }
}
