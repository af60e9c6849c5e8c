/* Small replacement for Android-PullToRefresh (not served): the labels of a header or footer. */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setRefreshingLabel(CharSequence refreshingLabel);
}
