package com.mivorio.dev614544.app695442;

final class StyleableIds {
    /**
     * Index 0: aspect rule flags, 1: parent height ratio, 2: parent view id, 3: parent width ratio.
     */
    static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;

    private StyleableIds() {}
}
