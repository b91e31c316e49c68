package com.LEO.Mr_Bartender;

import com.google.ads.a_2;
import com.google.ads.c_2;
import com.google.ads.e_2;

/**
 * Only the callback that also receives an error does any work; the others stay empty.
 */
class AdLoadListener implements c_2 {
	final AdBannerManager adView;
	
	AdLoadListener (AdBannerManager bannerManager) {
		adView = bannerManager;
	}
	
	@Override
	public void a(a_2 ad) {
	}

	@Override
	public void a(a_2 ad, e_2 error) {
		boolean hasAdBlock = adView.isAdBlockerActive();
       	// Both operands of & are always evaluated. The dialog needs an active ad blocker and a
       	// non-null activity.
       	if (
       			hasAdBlock 
       			& (adView.activity != null)
       	) {
       		adView.showAdBlockedDialog(adView.activity);
       	}
	}

	@Override
	public void b(a_2 ad) {
	}

	@Override
	public void c(a_2 ad) {
	}

	@Override
	public void d(a_2 ad) {
	}
	
}
