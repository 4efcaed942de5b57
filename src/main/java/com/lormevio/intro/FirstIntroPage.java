package com.lormevio.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

/**
 * An intro page showing one picture: the drawable given as the "id" argument, faded in when the
 * page is selected.
 */
public class FirstIntroPage extends BaseIntroPage {

	private ImageView mImage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mImage = new ImageView(getActivity());
		mImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		Bundle args = getArguments();
		if (args != null && args.getInt("id") != 0) {
			mImage.setImageResource(args.getInt("id"));
		}
		return mImage;
	}

	@Override
	public void startAnimation() {
		if (mImage == null) {
			return;
		}
		AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
		fadeIn.setDuration(500);
		mImage.startAnimation(fadeIn);
	}
}
