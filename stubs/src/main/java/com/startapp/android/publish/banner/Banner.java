// Stand-in for StartApp's banner: a plain empty View that never fills, as no ad network is
// reachable here.
package com.startapp.android.publish.banner;

import android.content.Context;
import android.view.View;

public class Banner extends View {
	public Banner(Context context) {
		super(context);
	}
}
