package com.alberel.layout.view;

/**
 * Content of a {@link com.alberel.layout.PullToRefreshLayout} that tells whether it may be pulled:
 * down when it shows its top, up when it shows its bottom.
 */
public interface Pullable {
    boolean canPullDown();

    boolean canPullUp();
}
