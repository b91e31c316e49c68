/*
 * Applies the results of background work to a drink display fragment on the thread of the Handler
 * it is attached to. Each Message code is translated through DisplayMessage.fromCode and selects a
 * case. That case first stores its payload on fragment.drink and then, when the fragment is
 * visible, writes it into the fragment's views. Drink text, like counts, the drink image and
 * communication errors are handled as separate messages, so the stored drink is the shared state
 * that later messages build on and that MSG_RESHOW_DRINK_DATA redraws in one pass. The image cases
 * also decide whether the picture gets a camera listener or an enlarge listener with a fading tap
 * hint.
 */
package com.LEO.Mr_Bartender;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

class DrinkMessageHandler implements Handler.Callback
{
	/**
	 * The fragment that every case reads and writes: its drink field holds the state that
	 * successive messages build on, and its listener fields keep click handlers between messages.
	 */
	final DrinkDisplayFragment fragment;
	
	DrinkMessageHandler(DrinkDisplayFragment parent)
	{
		fragment = parent;
	}
	
	/**
	 * Returns true for every message, including ignored ones, so the Handler never falls back to
	 * its own handleMessage.
	 */
	@Override
	public boolean handleMessage(Message msg)
	{
		// When getActivity() returns null, nothing is applied and the message code is only logged.
		if(fragment.getActivity() == null)
		{
			Log.e("Mr_Bartender_Drink_Display", "Fragment unable to process message " + msg.what + " because activity for the given fragment is null");
		}
		else
		{
			// Codes that fromCode cannot translate come back as null and are only logged.
			DisplayMessage message = DisplayMessage.fromCode(msg.what);
			if(message == null)
			{
				Log.w("Mr_Bartender_Drink_Display", "Enum translation failed. Received Unknown Message");
			}
			else
			{
				switch(message)
				{
					case MSG_SHOW_DRINK_DATA:
					{
						// The drink is stored before the isVisible() check, so the data is kept even when
						// the views cannot be filled yet.
						if(msg.obj != null)
						{
							// A picture that came first stays, and so does the name of the network
							// placeholder.
							if(((Drink)msg.obj).image == null)
							{
								((Drink)msg.obj).image = fragment.drink.image;
							}
							// fragment.drink and its imageUrl must already be non-null here, since
							// their fields are read before the new drink replaces them.
							if(fragment.drink.imageUrl.equals("Network_Needed.png"))
							{
								((Drink)msg.obj).imageUrl = fragment.drink.imageUrl;
							}
							// Apart from image and the placeholder imageUrl, every field now comes
							// from the message's Drink, including likes, dislikes and favorite.
							fragment.drink = (Drink)msg.obj;
						}
						else
						{
							Log.e("Mr_Bartender_Drink_Display", "Fragment received null object in message");
							// Leaves the stored drink and the views untouched; this break leaves
							// the outer switch.
							break;
						}
						
						// getView() is only used after isVisible(), which is false until the
						// fragment is added, not hidden and has its view attached.
						if(fragment.isVisible())
						{
							TextView name = (TextView) fragment.getView().findViewById(R.id.DrinkNameTextView);
							name.setText(fragment.drink.name);
							
							TextView description = (TextView) fragment.getView().findViewById(R.id.DrinkDescriptionTextView);
							description.setText(fragment.drink.serverId);
							
							TextSwitcher ingredientSwitcher = null;
							// Index i picks the switchers ShotText01 to ShotText06 in order; for
							// example the third ingredient (i = 2) goes to ShotText03.
							for(int i =0; i < (fragment.drink.ingredients.size()); i++)
							{							
								switch(i)
								{
									case 0:
									{
										ingredientSwitcher = (TextSwitcher)fragment.getView().findViewById(R.id.ShotText01);
										break;
									}
									case 1:
									{
										ingredientSwitcher = (TextSwitcher)fragment.getView().findViewById(R.id.ShotText02);
										break;
									}
									case 2:
									{
										ingredientSwitcher = (TextSwitcher)fragment.getView().findViewById(R.id.ShotText03);
										break;
									}
									case 3:
									{
										ingredientSwitcher = (TextSwitcher)fragment.getView().findViewById(R.id.ShotText04);										
										break;
									}
									case 4:
									{
										ingredientSwitcher = (TextSwitcher)fragment.getView().findViewById(R.id.ShotText05);
										break;
									}
									case 5:
									{
										ingredientSwitcher = (TextSwitcher)fragment.getView().findViewById(R.id.ShotText06);
										break;
									}
								}
								
								// A switcher that already holds its two children from an earlier
								// pass is left unchanged, since setFactory would add views beyond
								// the two a ViewSwitcher can hold; the fragment serves as the
								// ViewFactory.
								if(ingredientSwitcher.getChildCount() != 2)
								{
									ingredientSwitcher.setFactory(fragment);
									Animation inSlide = AnimationUtils.loadAnimation(fragment.getActivity(), android.R.anim.slide_in_left);
									// Staggers the rows: row i starts sliding in i * 200 ms after
									// the first, so the sixth row (i = 5) waits 1000 ms.
									inSlide.setStartOffset(i*200);
									ingredientSwitcher.setInAnimation(inSlide);
									ingredientSwitcher.setVisibility(View.VISIBLE);
									ingredientSwitcher.setText(fragment.drink.ingredients.get(i));
								}
							}
							
							// An empty courtesyName hides the courtesy text and its line layout; a
							// name with an empty courtesyUrl is shown as plain text.
							if(!fragment.drink.courtesyName.equals(""))
							{
								TextView courtesy = (TextView)fragment.getView().findViewById(R.id.CourtesyOf);
								if(!fragment.drink.courtesyUrl.equals(""))
								{
									if(!fragment.drink.courtesyUrl.contains("http"))
									{
										fragment.drink.courtesyUrl  = "http://" + fragment.drink.courtesyUrl;
									}
									
									courtesy.setText(Html.fromHtml("Courtesy Of: " + "<a href=\"" + fragment.drink.courtesyUrl + "\">" + fragment.drink.courtesyName + "</a>"));
									// LinkMovementMethod makes the anchor produced by
									// Html.fromHtml respond to taps.
									courtesy.setMovementMethod(LinkMovementMethod.getInstance());
								}
								else
								{
									courtesy.setText("Courtesy Of: " + fragment.drink.courtesyName);
								}
							}
							else
							{
								((TextView)fragment.getView().findViewById(R.id.CourtesyOf)).setVisibility(View.GONE);
								fragment.getView().findViewById(R.id.CourtesyOfLineLinearLayout).setVisibility(View.GONE);
							}

							// The favorite listener is built once, from the favorite flag of the
							// first drink shown, and kept for later messages.
							if(fragment.favoriteListener == null)
							{
								fragment.favoriteListener = new FavoriteClickListener(fragment, fragment.drink.favorite);
							}
							ImageView moreView = (ImageView) fragment.getView().findViewById(R.id.MoreImageView);
							// Each pass sets a new MoreOptionsClickListener; the touch listener is
							// the fragment's shared imageTouchListener.
							moreView.setOnClickListener(new MoreOptionsClickListener(fragment));
							moreView.setOnTouchListener(fragment.imageTouchListener);
							// The star is only ever made visible here, never hidden.
							if(fragment.drink.favorite)
							{
								((ImageView) fragment.getView().findViewById(R.id.FavoriteStarImageView)).setVisibility(View.VISIBLE);
							}
						}

						break;
					}
					case MSG_SHOW_LIKEABILITY_DATA:
					{
						// arg1 carries the like count and arg2 the dislike count.
						fragment.drink.likes = msg.arg1;
						// Dislikes are stored but not displayed.
						fragment.drink.dislikes = msg.arg2;
						
						if(fragment.isVisible())
						{
							TextView likes = (TextView)fragment.getView().findViewById(R.id.NumOfLikesTextView);
							DecimalFormat formatter = new DecimalFormat();
							DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
							otherSymbols.setGroupingSeparator(',');
							formatter.setDecimalFormatSymbols(otherSymbols);
							// The comma is forced as grouping separator whatever the locale, so
							// with the default locale's thousands grouping 1234567 shows as Likes:
							// 1,234,567.
							likes.setText("Likes: " + formatter.format(fragment.drink.likes));
						}
	
						// Runs even when the fragment is hidden. The first likeability message
						// creates the like listener from the drink's liked flag; each later one
						// reports success through onLikeConfirmed(true), the counterpart of the
						// false sent for MSG_COMMUNICATION_ERROR_LIKEABILITY.
						if(fragment.likeListener == null)
						{
							fragment.likeListener = new LikeClickListener(fragment, fragment.drink.liked);
						}
						else
						{
							fragment.likeListener.onLikeConfirmed(true);
						}
						break;
					}
					case MSG_SHOW_DRINK_IMAGE:
					{
						boolean launchCamera = false;
						
						if(msg.obj != null)
						{
							// The bitmap is stored only when the message also carries a Bundle;
							// LaunchCamera defaults to false when the Bundle lacks it.
							if(msg.peekData() != null)
							{
								fragment.drink.image = (Bitmap)msg.obj;
								launchCamera = msg.peekData().getBoolean("LaunchCamera", false);
							}
							else
							{
								Log.e("Mr_Bartender_Drink_Display", "Fragment received null object in message");
								break;							
							}
						}
						else
						{
							Log.e("Mr_Bartender_Drink_Display", "Fragment received null object in message");
							break;
						}
						
						if(fragment.isVisible())
						{
							ProgressBar progress = (ProgressBar)fragment.getView().findViewById(R.id.imageProgressBar);
							progress.setVisibility(View.GONE);
						}
									
						if(fragment.isVisible())
						{
							ImageView image = (ImageView)fragment.getView().findViewById(R.id.DrinkImageView);
							image.setVisibility(View.VISIBLE);
							image.setImageBitmap(fragment.drink.image);
							
							// Bitmaps under 200 pixels tall are centered on a white background
							// instead of resizing the view's bounds; a 150 pixel high picture
							// takes this branch, a 200 pixel one does not.
							if(fragment.drink.image.getHeight() < 200)
							{
								Log.i("Mr_Bartender_Drink_Display", "Picture is too small. Turn off adjust view bounds and set cale to fit center. " + fragment.drink.image.getHeight());
								image.setBackgroundColor(fragment.getActivity().getResources().getColor(R.color.White));
								image.setScaleType(ImageView.ScaleType.FIT_CENTER);
								image.setAdjustViewBounds(false);
							}
						}
						
						// Each image message creates one image listener: a camera listener when
						// the sender asked for it, otherwise the enlarge listener, plus the tap
						// hint while the preference is unset.
						if(launchCamera)
						{
							fragment.cameraListener = new CameraClickListener(fragment);
						}					
						else
						{
							// Shows the enlarge text (Only once)
							final SharedPreferences dontShowNotice = fragment.getActivity().getSharedPreferences("Mr_Bartender_Image_Enlarge", Context.MODE_PRIVATE);
							// The flag stays false until the user taps the image, because
							// ImageEnlargeClickListener.onClick writes true under the same file
							// and key; until then every image message without LaunchCamera adds a
							// new hint.
							if(!dontShowNotice.getBoolean("Mr_Bartender_Image_Enlarge", false))
							{
								final ImageView tapImageView  = new ImageView(fragment.getActivity());
								tapImageView.setImageResource(R.drawable.tap_to_enlarge);
								tapImageView.setAdjustViewBounds(true);
								tapImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
								// The drawable id doubles as the hint's view id so TapHintRemover
								// can locate the view later.
								tapImageView.setId(R.drawable.tap_to_enlarge);
								
								RelativeLayout.LayoutParams enlargeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
								enlargeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
								
								int[] location = new int[2];
								fragment.getView().findViewById(R.id.DrinkImageView).getLocationOnScreen(location);
								
								// Aligns the hint's top with the drink image's on-screen y
								// position.
								enlargeLayoutParams.topMargin = location[1];
								
								RelativeLayout overlayLayout = (RelativeLayout) fragment.getView().findViewById(R.id.RootDrinkDisplayRelativeLayout);
								overlayLayout.addView(tapImageView, enlargeLayoutParams);
								
								Animation fadeHint = new AlphaAnimation(1f, 0f);
								fadeHint.setDuration(1500L);
								fadeHint.setFillAfter(true);
								// When the fade ends, TapHintFadeListener posts the removal of
								// this view.
								fadeHint.setAnimationListener(new TapHintFadeListener(this));
								
								tapImageView.setAnimation(fadeHint);
								
								// The hint stays opaque for 1000 ms, then fades over 1500 ms, and
								// setFillAfter keeps it transparent until it is removed, about
								// 2500 ms in all.
								fadeHint.setStartOffset(1000);
								fadeHint.start();								
							}
							
							fragment.imageEnlargeListener = new ImageEnlargeClickListener(fragment);							
						}
						
						if(fragment.isVisible())
						{
							ImageView imageView = (ImageView) fragment.getView().findViewById(R.id.DrinkImageView);
							// cameraListener is checked first, so once a camera listener is set it
							// takes precedence over any enlarge listener created later; with
							// neither, the image is made unclickable.
							if(fragment.cameraListener != null)
							{
								imageView.setOnClickListener(fragment.cameraListener);
							}
							else if(fragment.imageEnlargeListener != null)
							{
								imageView.setOnClickListener(fragment.imageEnlargeListener);
							}
							else
							{
								imageView.setClickable(false);
							}
						}
						
						break;
					}
					case MSG_COMMUNICATION_ERROR_IMAGE:
					{
						// The error picture is stored in place of the drink image, without the
						// Bundle that MSG_SHOW_DRINK_IMAGE requires.
						if(msg.obj != null)
						{
							fragment.drink.image = (Bitmap)msg.obj;
						}
						else
						{
							Log.e("Mr_Bartender_Drink_Display", "Fragment received null object in message");
							break;
						}
						
						if(fragment.isVisible())
						{
							ProgressBar progress = (ProgressBar)fragment.getView().findViewById(R.id.imageProgressBar);
							progress.setVisibility(View.GONE);
							
							ImageView image = (ImageView)fragment.getView().findViewById(R.id.DrinkImageView);
							image.setVisibility(View.VISIBLE);
							image.setImageBitmap(fragment.drink.image);
							
							if(fragment.drink.image.getHeight() < 200)
							{
								Log.i("Mr_Bartender_Drink_Display", "Picture is too small. Turn off adjust view bounds and set cale to fit center. " + fragment.drink.image.getHeight());
								image.setBackgroundColor(fragment.getActivity().getResources().getColor(R.color.White));
								image.setScaleType(ImageView.ScaleType.FIT_CENTER);
								image.setAdjustViewBounds(false);
							}

							// The error picture gets no listener and cannot be clicked.
							image.setClickable(false);						
						}

						break;
					}
					case MSG_COMMUNICATION_ERROR_LIKEABILITY:
					{
						if(fragment.likeListener != null)
						{
							fragment.likeListener.onLikeConfirmed(false);
						}
						// getActivity() is non-null here because of the check at the top; the
						// toast appears whether or not the fragment is visible.
						Toast.makeText(fragment.getActivity().getApplicationContext(), "Communication Error", Toast.LENGTH_LONG).show();
						break;
					}
					case MSG_RESHOW_DRINK_DATA:
					{
						// Rebuilds the whole display from the drink already stored on the
						// fragment, without the isVisible() check. fragment.drink and its image must
						// already be set.
						TextSwitcher ingredientSwitcher = null;
						
						// Unlike MSG_SHOW_DRINK_DATA, this pass creates no favorite or image
						// listener and adds no tap hint; it attaches the listeners already stored
						// on the fragment.
						TextView name = (TextView) fragment.getView().findViewById(R.id.DrinkNameTextView);
						name.setText(fragment.drink.name);
						
						TextView description = (TextView) fragment.getView().findViewById(R.id.DrinkDescriptionTextView);
						description.setText(fragment.drink.serverId);
						
						for(int i =0; i < (fragment.drink.ingredients.size()); i++)
						{							
							switch(i)
							{
								case 0:
								{
									ingredientSwitcher = (TextSwitcher)fragment.getView().findViewById(R.id.ShotText01);
									break;
								}
								case 1:
								{
									ingredientSwitcher = (TextSwitcher)fragment.getView().findViewById(R.id.ShotText02);
									break;
								}
								case 2:
								{
									ingredientSwitcher = (TextSwitcher)fragment.getView().findViewById(R.id.ShotText03);
									break;
								}
								case 3:
								{
									ingredientSwitcher = (TextSwitcher)fragment.getView().findViewById(R.id.ShotText04);										
									break;
								}
								case 4:
								{
									ingredientSwitcher = (TextSwitcher)fragment.getView().findViewById(R.id.ShotText05);
									break;
								}
								case 5:
								{
									ingredientSwitcher = (TextSwitcher)fragment.getView().findViewById(R.id.ShotText06);
									break;
								}
							}
							
							// The same two-child test keeps switchers that are already filled from
							// being set up again.
							if(ingredientSwitcher.getChildCount() != 2)
							{
								ingredientSwitcher.setFactory(fragment);
								Animation inSlide = AnimationUtils.loadAnimation(fragment.getActivity(), android.R.anim.slide_in_left);
								inSlide.setStartOffset(i*200);
								ingredientSwitcher.setInAnimation(inSlide);
								ingredientSwitcher.setVisibility(View.VISIBLE);
								ingredientSwitcher.setText(fragment.drink.ingredients.get(i));
							}
						}
						
						if(!fragment.drink.courtesyName.equals(""))
						{
							TextView courtesy = (TextView)fragment.getView().findViewById(R.id.CourtesyOf);
							if(!fragment.drink.courtesyUrl.equals(""))
							{
								if(!fragment.drink.courtesyUrl.contains("http"))
								{
									fragment.drink.courtesyUrl  = "http://" + fragment.drink.courtesyUrl;
								}
								
								courtesy.setText(Html.fromHtml("Courtesy Of: " + "<a href=\"" + fragment.drink.courtesyUrl + "\">" + fragment.drink.courtesyName + "</a>"));
								courtesy.setMovementMethod(LinkMovementMethod.getInstance());
							}
							else
							{
								courtesy.setText("Courtesy Of: " + fragment.drink.courtesyName);
							}
						}
						else
						{
							((TextView)fragment.getView().findViewById(R.id.CourtesyOf)).setVisibility(View.GONE);
						}
												
						ImageView moreView = (ImageView) fragment.getView().findViewById(R.id.MoreImageView);
						moreView.setOnClickListener(new MoreOptionsClickListener(fragment));
						moreView.setOnTouchListener(fragment.imageTouchListener);
						if(fragment.drink.favorite)
						{
							((ImageView) fragment.getView().findViewById(R.id.FavoriteStarImageView)).setVisibility(View.VISIBLE);
						}
						
						TextView likes = (TextView)fragment.getView().findViewById(R.id.NumOfLikesTextView);
						DecimalFormat formatter = new DecimalFormat();
						DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
						otherSymbols.setGroupingSeparator(',');
						formatter.setDecimalFormatSymbols(otherSymbols);
						// Likes are always redrawn here, from the count stored on the current
						// drink.
						likes.setText("Likes: " + formatter.format(fragment.drink.likes));
												
						ProgressBar progress = (ProgressBar)fragment.getView().findViewById(R.id.imageProgressBar);
						progress.setVisibility(View.GONE);
						
						ImageView image = (ImageView)fragment.getView().findViewById(R.id.DrinkImageView);
						image.setVisibility(View.VISIBLE);
						image.setImageBitmap(fragment.drink.image);
						
						// fragment.drink.image must be non-null, as getHeight() is called on it.
						if(fragment.drink.image.getHeight() < 200)
						{
							Log.i("Mr_Bartender_Drink_Display", "Picture is too small. Turn off adjust view bounds and set cale to fit center. " + fragment.drink.image.getHeight());
							image.setBackgroundColor(fragment.getActivity().getResources().getColor(R.color.White));
							image.setScaleType(ImageView.ScaleType.FIT_CENTER);
							image.setAdjustViewBounds(false);
						}
						
						// Same listener precedence as in MSG_SHOW_DRINK_IMAGE.
						if(fragment.cameraListener != null)
						{
							image.setOnClickListener(fragment.cameraListener);
						}
						else if(fragment.imageEnlargeListener != null)
						{
							image.setOnClickListener(fragment.imageEnlargeListener);
						}
						else
						{
							image.setClickable(false);
						}
						
						break;
					}
					default:
					{
						// Reached only by codes that translate to a DisplayMessage constant
						// without a case above.
						Log.i("Mr_Bartender_Drink_Display", "Received Unknown Message");
						break;
					}
				}
			}
			
		}
		
		return true;
	}	
}
