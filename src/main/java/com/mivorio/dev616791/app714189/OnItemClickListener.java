package com.mivorio.dev616791.app714189;

/**
 * Receives the position of a tapped grid cell.
 */
public interface OnItemClickListener {
	void onItemClick(int position);
}
