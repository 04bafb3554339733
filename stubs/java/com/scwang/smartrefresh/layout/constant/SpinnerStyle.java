// Stand-in for SmartRefreshLayout 1.x (not served): how a footer follows the drag.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
	Scale
}
