package com.lorlario.vdointelplayer.livecamera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part: SpotsDialog's endless animation would keep Robolectric's clock busy for ever.
 */
@Implements(className = "dmax.dialog.AnimatorPlayer")
public class ShadowAnimatorPlayer {

    @Implementation
    protected void play() {
    }
}
