/*
 * Runnable that takes the loading footer off the given list when it runs; it holds only the list.
 */
package com.LEO.Mr_Bartender;

import android.widget.ListView;

/**
 * Removes a list's loading footer (found by its layout id). The scroll listeners post it, so the
 * removal runs after the layout pass that called onScroll, which would drop its layout request.
 */
class FooterRemover implements Runnable
{
	final ListView list;

	FooterRemover(ListView list)
	{
		this.list = list;
	}

	@Override
	public void run()
	{
		list.removeFooterView(list.findViewById(R.layout.custom_footer));
	}
}
