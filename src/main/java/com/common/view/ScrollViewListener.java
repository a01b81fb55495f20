package com.common.view;

/**  
 * 滚动条监听
 */
public interface ScrollViewListener {
	
	/**
	 * onScroll 滚动监听接口
	 * @return void
	 */
	void onScrollChanged(C_MyScrollView scrollView, int x, int y, int oldx,
			int oldy);

}
