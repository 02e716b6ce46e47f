/*
 * Holds the plugin's icon constants, each created once when its class initializes, by asking the
 * platform IconManager to load an SVG through this class's class loader. Most icons give both a
 * default and an expui resource path. The nested Login and Welcome classes group icons by resource
 * folder and share the private load overloads.
 */
package com.intellij.llmInstaller;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class LLMIcons {
    public static final @NotNull Icon AiAssistantToolWindow = load(
            "icons/aiAssistantToolWindow.svg",
            "icons/expui/aiAssistantToolWindow.svg",
            -1866148079,
            2
    );

    /**
     * Single-path overload for icons with no expui variant, such as Welcome.Left; the cache key
     * and flags are passed to IconManager unchanged.
     */
    private static @NotNull Icon load(
            @NotNull String path,
            int cacheKey,
            int flags
    ) {
        return IconManager.getInstance().loadRasterizedIcon(path, LLMIcons.class.getClassLoader(), cacheKey, flags);
    }

    /**
     * Two-path overload hands IconManager both resource paths, so the platform rather than this
     * class picks the variant to show.
     */
    private static @NotNull Icon load(
            @NotNull String path,
            @NotNull String expUIPath,
            int cacheKey,
            int flags
    ) {
        return IconManager.getInstance()
                .loadRasterizedIcon(path, expUIPath, LLMIcons.class.getClassLoader(), cacheKey, flags);
    }

    /**
     * Each icon here pairs icons/login with icons/expui/login and has its own distinct cache key.
     */
    public static final class Login {
        public static final @NotNull Icon FeatureAnswer = load(
                "icons/login/featureAnswer.svg",
                "icons/expui/login/featureAnswer.svg",
                2031065111,
                2
        );
        public static final @NotNull Icon FeatureCodeBlock = load(
                "icons/login/featureCodeBlock.svg",
                "icons/expui/login/featureCodeBlock.svg",
                -1342324041,
                2
        );
        public static final @NotNull Icon FeatureComment = load(
                "icons/login/featureComment.svg",
                "icons/expui/login/featureComment.svg",
                -1505192862,
                2
        );
        public static final @NotNull Icon FeatureCommit = load(
                "icons/login/featureCommit.svg",
                "icons/expui/login/featureCommit.svg",
                1934355440,
                2
        );
        public static final @NotNull Icon FeatureContext = load(
                "icons/login/featureContext.svg",
                "icons/expui/login/featureContext.svg",
                579054472,
                2
        );
        public static final @NotNull Icon FeatureDocs = load(
                "icons/login/featureDocs.svg",
                "icons/expui/login/featureDocs.svg",
                -1124474810,
                2
        );
    }

    public static final class Welcome {
        /**
         * Uses the single-path overload, so only icons/welcome/left.svg is ever loaded.
         */
        public static final @NotNull Icon Left = load("icons/welcome/left.svg", 940768463, 2);
    }
}
