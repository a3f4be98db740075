/*
 * Callback contract for a swipeable list: it reports item opening, closing and movement, clicks on
 * the front or back view, dismissed positions, the start, end and changes of choice mode, and
 * reaching the first or last item.
 */
package com.cyrerex.supr.widget.swipelistview;

public interface SwipeListViewListener {

	public void onOpened(int position, boolean toRight);

	public void onClosed(int position, boolean fromRight);

	public void onListChanged();

	public void onMove(int position, float x);

	public void onStartOpen(int position, int action, boolean right);

	public void onStartClose(int position, boolean right);

	public void onClickFrontView(int position);

	public void onClickBackView(int position);

	public void onDismiss(int[] reverseSortedPositions);

	public int onChangeSwipeMode(int position);
	
	public void onChoiceStarted();
	
	public void onChoiceEnded();
	
	public void onChoiceChanged(int position, boolean selected);
	
	public void onLastListItem();
	
	public void onFirstListItem();

}
