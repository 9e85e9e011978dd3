/*
 * Receives the position of a photo whose detail view should open.
 */
package com.mivorio.dev745235.app862545;

public interface OnPhotoClickListener {
    void openPhotoDetail(int position);
}
