// Stand-in for the FancyCoverFlow cover-flow widget library, written for this app; not the real library.
package at.technikum.mti.fancycoverflow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Stand-in for the FancyCoverFlow widget library: an adapter for FancyCoverFlow. Subclasses make
 * each cover in getCoverFlowItem (reusing the view handed in when there is one).
 */
public abstract class FancyCoverFlowAdapter extends BaseAdapter {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getCoverFlowItem(position, convertView, parent);
	}

	public abstract View getCoverFlowItem(int position, View reusableView, ViewGroup parent);
}
