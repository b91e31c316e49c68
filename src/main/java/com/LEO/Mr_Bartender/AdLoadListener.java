/*
 * Forwards ad callbacks to an AdBannerManager. Only the two-argument a overload does anything: it
 * shows the manager's ad-blocked dialog when the manager reports a blocker and has an activity.
 */
package com.LEO.Mr_Bartender;

import com.google.ads.a_2;
import com.google.ads.c_2;
import com.google.ads.e_2;

class AdLoadListener implements c_2 {
	final AdBannerManager bannerManager;
	
	AdLoadListener (AdBannerManager bannerManager) {
		this.bannerManager = bannerManager;
	}
	
	@Override
	public void a(a_2 ad) {
	}

	@Override
	public void a(a_2 ad, e_2 error) {
		boolean hasAdBlock = bannerManager.isAdBlockerActive();
       	if (
       			hasAdBlock 
       			& (bannerManager.activity != null)
       	) {
       		// The null check on activity keeps the dialog from being built without a host
       		// activity.
       		bannerManager.showAdBlockedDialog(bannerManager.activity);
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
