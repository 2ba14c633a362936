/*
 * Callback the adapters use to hand a tapped AudioModel back to their owner.
 */
package com.selvovio.adapter;

import com.selvovio.model.AudioModel;

public interface OnItemClickListener {
    void onItemClick(AudioModel item);
}
