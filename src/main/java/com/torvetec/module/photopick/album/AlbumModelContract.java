/*
 * Marker contract for the album model; it declares no methods of its own.
 */
package com.torvetec.module.photopick.album;

import com.torvetec.module.framework.base.model.ModelContract;

interface AlbumModelContract extends ModelContract {
}
