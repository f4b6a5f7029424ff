/*
 * Marker interface that declares no methods beyond those of Destroyable.
 */
package com.torvetec.module.common.ad.type.fragment;

import com.torvetec.module.common.ad.Destroyable;

public interface FragmentAd extends Destroyable {
}
