/*
 * Expandable list adapter over two parallel lists the loader thread built: categories as groups
 * and, at the same index, each category's ingredients as children. Every row's checkmark carries
 * its packed position as a tag and shares this adapter as its click listener, so one onClick
 * decodes which group or child was tapped, writes UserHas through the fragment's service, changes
 * the in-memory check states, and redraws without reading the database again.
 */
package com.LEO.Mr_Bartender;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The kitchen's ingredient list: one group per category, with its none/half/full check state, and
 * the category's ingredients as children. Tapping a row's checkmark sets UserHas for that
 * ingredient or the whole category and updates the check states shown. getCombinedChildId keeps
 * its default, which HelpClickListener uses as the flat row of a child.
 */
class KitchenExpandableListAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
	final KitchenFragment kitchenFragment;
	/**
	 * onClick changes each CheckedDrink's checkState in place, so these lists are what is shown
	 * between reloads.
	 */
	private ArrayList<CheckedDrink> categories;
	/**
	 * One list per category, in the same order as categories.
	 */
	private ArrayList<ArrayList<CheckedDrink>> ingredients;

	KitchenExpandableListAdapter(final KitchenFragment kitchenFragment, ArrayList<CheckedDrink> categories, ArrayList<ArrayList<CheckedDrink>> ingredients) {
		this.kitchenFragment = kitchenFragment;
		this.categories = categories;
		this.ingredients = ingredients;
	}

	@Override
	public int getGroupCount() {
		return categories.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return ingredients.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return categories.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ingredients.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * True, so a tap on an ingredient's row reaches IngredientChildClickListener.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view = convertView;
		// Group and child rows inflate different layouts; both must hold IngredientNameTextView
		// and CheckedImageView, which bindRow looks up.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) kitchenFragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.kitchen_group_row, null);
		}
		// A group's packed position has the group type, which onClick uses to treat the tap as the
		// whole category.
		bindRow(view, categories.get(groupPosition), ExpandableListView.getPackedPositionForGroup(groupPosition));
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) kitchenFragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.kitchen_child_row, null);
		}
		bindRow(view, ingredients.get(groupPosition).get(childPosition), ExpandableListView.getPackedPositionForChild(groupPosition, childPosition));
		return view;
	}

	/**
	 * Sets the name, as a String because IngredientChildClickListener reads it back, and the
	 * checkmark, which keeps the row's packed position so onClick knows what was tapped.
	 */
	private void bindRow(View view, CheckedDrink item, long packedPosition) {
		TextView nameTextView = (TextView) view.findViewById(R.id.IngredientNameTextView);
		nameTextView.setText(item.name);

		ImageView checkedImageView = (ImageView) view.findViewById(R.id.CheckedImageView);
		// Unchecked rows clear the image rather than showing a third icon, and clearing it matters
		// for recycled rows.
		if (item.checkState == CheckState.CHECKED) {
			checkedImageView.setImageResource(kitchenFragment.fullCheckColor);
		}
		else if (item.checkState == CheckState.HALF_CHECKED) {
			checkedImageView.setImageResource(kitchenFragment.halfCheckColor);
		}
		else {
			checkedImageView.setImageDrawable(null);
		}
		// The tag is a boxed long; onClick casts it back to Long.
		checkedImageView.setTag(packedPosition);
		checkedImageView.setOnClickListener(this);
	}

	/**
	 * A checkmark was tapped. An ingredient flips between checked and not checked, and its category's
	 * state is worked out again as loadCategories does. A category that is not fully checked
	 * becomes fully checked, a fully checked one becomes empty, and its ingredients follow.
	 */
	@Override
	public void onClick(View v) {
		// Example: tapping the checkmark of the third ingredient in the second category gives a
		// packed child position that decodes to group 1, child 2.
		long packedPosition = (Long) v.getTag();
		int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
		CheckedDrink category = categories.get(groupPosition);
		ArrayList<CheckedDrink> categoryIngredients = ingredients.get(groupPosition);

		if (ExpandableListView.getPackedPositionType(packedPosition) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
			CheckedDrink ingredient = categoryIngredients.get(ExpandableListView.getPackedPositionChild(packedPosition));
			// Only CHECKED counts as having the ingredient, so a tap in any other state turns it
			// on.
			boolean userHas = ingredient.checkState != CheckState.CHECKED;
			// The database is written before the in-memory state, both on the main thread.
			kitchenFragment.service.setIngredientUserHas(ingredient.name, userHas);
			ingredient.checkState = userHas ? CheckState.CHECKED : CheckState.NOT_CHECKED;

			// Example: with 4 ingredients and 2 checked, checking a third gives has = 3, so the
			// category becomes HALF_CHECKED; checking the fourth gives has = 4 and CHECKED.
			int has = 0;
			for (CheckedDrink item : categoryIngredients) {
				if (item.checkState == CheckState.CHECKED) {
					has++;
				}
			}
			if (has == 0)
				category.checkState = CheckState.NOT_CHECKED;
			else if (has == categoryIngredients.size())
				category.checkState = CheckState.CHECKED;
			else
				category.checkState = CheckState.HALF_CHECKED;
		}
		else {
			// A HALF_CHECKED category counts as not checked here, so one tap fills it and a second
			// tap empties it.
			boolean userHas = category.checkState != CheckState.CHECKED;
			kitchenFragment.service.setCategoryUserHas(category.name, userHas);
			category.checkState = userHas ? CheckState.CHECKED : CheckState.NOT_CHECKED;
			// Each ingredient copies the category's new state, matching what setCategoryUserHas
			// wrote for the whole category.
			for (CheckedDrink item : categoryIngredients) {
				item.checkState = category.checkState;
			}
		}
		// Redraws the visible rows from the changed states; the database is not read again.
		notifyDataSetChanged();
	}
}
