/*
 * Shows a player's hand as a row of card images, where mThumbIds holds one drawable resource id
 * per visible card. populateAdapter rebuilds that list from the player's sorted cardInHand.
 * populateBlankAdapter fills it with 13 copies of one drawable instead. setPlayer must be called
 * before add, remove or populateAdapter, because each of them sorts player.cardInHand.
 */
package com.ixsato.games.masterspades.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.ixsato.games.masterspades.R;

import java.util.ArrayList;
import java.util.Collections;

public class GridAdapter extends BaseAdapter {

	private Context mContext;
	private int cw = 50;
	private int ch = 60;
	public ArrayList<Integer> mThumbIds;
	public SpadePlayer player = null;

	public GridAdapter(Context c) {
		mContext = c;
		mThumbIds = new ArrayList<Integer>();
	}

	public void setPlayer(SpadePlayer p) {
		player = p;
	}

	public void setSize(int w, int h) {
		cw = w;
		ch = h;
	}

	/**
	 * Removes the image id at the given position and always returns 0.
	 */
	public int remove(int index) {
		mThumbIds.remove(index);
		Collections.sort(player.cardInHand);
		notifyDataSetChanged();
		return 0;
	}

	public void add(int thumbId) {
		mThumbIds.add(thumbId);
		Collections.sort(player.cardInHand);
		notifyDataSetChanged();
	}

	public void clear() {
		// This does not call notifyDataSetChanged, so the view changes only after a later notify.
		mThumbIds.clear();
	}

	public int getCount() {
		return mThumbIds.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			// if it's not recycled, initialize some attributes
			imageView = new ImageView(mContext);
			// Size (cw by ch, 50 by 60 unless setSize was called) is set only on new views, so a
			// recycled view keeps the size it was created with.
			imageView.setLayoutParams(new Gallery.LayoutParams(cw, ch));
		} else {
			imageView = (ImageView) convertView;
		}
		// The position indexes mThumbIds directly, so it must be below getCount.
		imageView.setImageResource(mThumbIds.get(position));
		return imageView;
	}

	public void populateBlankAdapter() {
		mThumbIds.clear();
		for (int count = 0; count < 13; ++count) {
			mThumbIds.add(count, R.drawable.cardbv);
			notifyDataSetChanged();
		}
	}

	public void populateAdapter() {

		mThumbIds.clear();

		Collections.sort(player.cardInHand);
		for (int count = 0; count < player.getHandSize(); ++count) {
			card pCard = player.cardInHand.get(count);
			// Each suit takes a block of 13 entries in Global.drawable; for example, suit 2 and
			// rank 5 give index 2 * 13 + 5 = 31.
			mThumbIds.add(count, Global.drawable[pCard.suit() * 13
					+ pCard.rank()]);
			notifyDataSetChanged();
		}
	}
}
