/*
 * Opens the browser page for a tapped ingredient row. It reads the ingredient name from the row
 * and posts ShowIngredientWebPageRunnable with false as its last argument. Returning true marks
 * the click as handled.
 */
package com.LEO.Mr_Bartender;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

class IngredientChildClickListener implements ExpandableListView.OnChildClickListener {
	IngredientChildClickListener(final KitchenFragment kitchenFragment) {
		this.kitchenFragment = kitchenFragment;
	}
	
	final KitchenFragment kitchenFragment;
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		TextView ingredientTextView = (TextView) v.findViewById(R.id.IngredientNameTextView);
		String ingredient = (String) ingredientTextView.getText();
		v.post(new ShowIngredientWebPageRunnable(kitchenFragment, ingredient, false));
		return true;
	}
}
