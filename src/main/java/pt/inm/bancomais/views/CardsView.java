/*
 * Lays out card views in a scrolling stack where each card sits lower than the one before by a
 * fixed spacing. Clicking a card animates it to the top while the others slide toward the bottom
 * of the screen, and the next click animates them all back. Cards live in one RelativeLayout and
 * are placed only by their top margins, which every animation rewrites on each frame. isAnimating
 * blocks clicks until the running animation ends, and expandedIndex and expandedCard hold the open
 * card between the expand click and the collapse click. The spacing, bottom height and duration
 * setters should be called before addCard, since each card's offset is fixed when it is added.
 */
package pt.inm.bancomais.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import unnamed.ScreenUtils;

public class CardsView extends ScrollView {
	
	private Context context;
	private RelativeLayout cardsLayout;
	private int spacingDx;
	private int bottomCardsHeightDp;
	private int animationDuration;
	
	/**
	 * -1 means no card is expanded; it is set on an expand click and cleared only when the
	 * collapse animation ends.
	 */
	private int expandedIndex = -1;
	private View expandedCard;
	private boolean isAnimating;
	
	private boolean scrollPending;
	private int scrollTarget;
	
	public CardsView(Context context) {
		super(context);
		initView(context);
	}
	
	public CardsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CardsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context){
		this.context = context;
		cardsLayout = new RelativeLayout(context);
		addView(cardsLayout);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		
		// While a card is expanded scrollPending stays true, so the first scroll after expanding
		// clicks the expanded card, which collapses the stack unless an animation is still
		// running. The flag is set only after scrollTo(0, 0) in onClick, so that call's own scroll
		// change does not trigger it.
		if(scrollPending){
			scrollPending = false;
			expandedCard.performClick();
		}
	}
	
	public void addCard(View card, int width, int height){
		int index = cardsLayout.getChildCount();
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
		// The offset is the index times the spacing in pixels, e.g. index 2 with 40 dp spacing at
		// density 2 gives 160 px; the click listener captures this same value.
		int offset = computeOffset(index);
		layoutParams.setMargins(0, offset, 0, 0);
		cardsLayout.addView(card, layoutParams);
		
		setupCardClick(card, index, offset);
		
	}
	
	/**Removes all the cards
	 *doesn't reset the expandedIndex */
	public void removeAllCards(){
		if(cardsLayout != null && cardsLayout.getChildCount() > 0){
			cardsLayout.removeAllViews();
		}
	}
	
	private void setupCardClick(View card, final int index, final int offset){
		card.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(final View v) {
				if(!isAnimating){
					
					scrollTo(0, 0);
					scrollPending = true;
					// Target for the delayed scroll after collapsing, half a spacing above the
					// card: offset 160 with 40 dp spacing at density 2 gives 160 - 40 = 120.
					// spacingDx/2 is integer division, so 45 dp becomes 22.
					scrollTarget = offset - ScreenUtils.dpToPx(CardsView.this.getContext(), spacingDx/2);
					
					isAnimating = true;
					if(expandedIndex != -1){
						collapseCards();
					}else{
						expandedIndex = index;
						expandedCard = v;
						
						Animation anim = new Animation(){
						    @Override
							protected void applyTransformation(float interpolatedTime, Transformation t) {
						        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)v.getLayoutParams();
						        // The margin runs from offset at the start to 0 at the end, moving
						        // the card to the top.
						        lp.topMargin = offset - (int)(offset * interpolatedTime);
						        v.setLayoutParams(lp);
						    }
						};
						anim.setAnimationListener(new Animation.AnimationListener(){

							@Override
							public void onAnimationStart(Animation animation) {}
							@Override
							public void onAnimationEnd(Animation animation) {
								// Only the clicked card's animation clears isAnimating; the other
								// cards' animations use the same duration.
								isAnimating = false;
							}
							@Override
							public void onAnimationRepeat(Animation animation) {}
							
						});
						anim.setDuration(animationDuration);
						
						shiftOtherCards(v, index);
						
						v.startAnimation(anim);
					}
				}
			}
		});
	}
	
	private void collapseCards(){
		final int offset = computeOffset(expandedIndex);
		
		Animation anim = new Animation(){
		    @Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				if(expandedCard != null){
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)expandedCard.getLayoutParams();
			        lp.topMargin = (int)(offset * interpolatedTime);
			        expandedCard.setLayoutParams(lp);
				}
		    }
		};
		anim.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				expandedIndex = -1;
				expandedCard = null;
				isAnimating = false;
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
		});
		anim.setDuration(animationDuration);
		
		restackCards(expandedCard, expandedIndex);
		
		// restackCards has already started an animation on every child, this card included; this
		// animation is started afterwards and brings the card from 0 back to its offset.
		expandedCard.startAnimation(anim);
	}
	
	private int computeOffset(int index){
		return ScreenUtils.dpToPx(getContext(), spacingDx) * index;
	}
	
	private void restackCards(final View v, final int index){
		final int cardHeight = v.getHeight();
		
		for(int i=0; i<cardsLayout.getChildCount(); i++){
			final View child = cardsLayout.getChildAt(i);
			int offset = computeOffset(i);		
			// Each card starts below the expanded card's height, 10 dp further per index, and
			// slides up to its original offset; e.g. height 600, i = 1, density 2, spacing 40 dp:
			// from 620 to 80.
			final int finalPos = i * ScreenUtils.dpToPx(getContext(), 10.0f) + cardHeight;
			final int distance = finalPos - offset;
			
			Animation anim = new Animation(){				
				@Override
				protected void applyTransformation(float interpolatedTime, Transformation t) {
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)child.getLayoutParams();
			        lp.topMargin = finalPos - (int)(distance * interpolatedTime);
			        child.setLayoutParams(lp);
			    }
			};
			
			anim.setDuration(animationDuration);
			
			child.startAnimation(anim);
		}

		// Scroll back to the collapsed card once the animations end
		new Handler().postDelayed(new Runnable(){
			@Override
			public void run() {
				scrollTo(0, scrollTarget);
			}			
		}, animationDuration);
		
		// Cleared so that the delayed scroll above does not click the card again.
		scrollPending = false;
	}
	
	private void shiftOtherCards(final View expandedView, final int expandedIndex){
		// shiftHeight leaves bottomCardsHeightDp at the bottom of the screen for the cards beneath
		// the expanded one.
		int screenHeight = ScreenUtils.getScreenHeight(context);
		int bottomHeight = ScreenUtils.dpToPx(context, bottomCardsHeightDp);
		int shiftHeight = screenHeight - bottomHeight;
		
		for(int i=0; i<cardsLayout.getChildCount(); i++){			
			if(i != expandedIndex){		
				final View child = cardsLayout.getChildAt(i);
				
				final int offset = computeOffset(i);		
				// finalPos here is a distance, not a position: the margin runs from offset to
				// shiftHeight + i * 10 dp. With screen height 1920, bottom 100 dp at density 3
				// (shift 1620), i = 2 and spacing 40 dp, it goes from 240 to 1680.
				final int finalPos = shiftHeight + i * ScreenUtils.dpToPx(getContext(), 10.0f) - offset;
				
				Animation anim = new Animation(){				
					@Override
					protected void applyTransformation(float interpolatedTime, Transformation t) {
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)child.getLayoutParams();
				        lp.topMargin = offset + (int)(finalPos * interpolatedTime);
				        child.setLayoutParams(lp);
				    }
				};
				
				anim.setDuration(animationDuration);
				child.startAnimation(anim);
			}
		}
	}
	
	public void setSpacingInDp(int spacing){
		this.spacingDx = spacing;
	}
	
	public void setBottomCardsHeightInDp(int bottomCardsHeight){
		this.bottomCardsHeightDp = bottomCardsHeight;
	}
	
	public void setAnimationDuration(int animationDuration){
		this.animationDuration = animationDuration;
	}
}
