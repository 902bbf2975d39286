// Stand-in for the Cocos2d-x engine's Cocos2dxGLSurfaceView, which no registry serves: a plain
// GLSurfaceView with no renderer, since the engine's native renderer is not rebuilt.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}
}
