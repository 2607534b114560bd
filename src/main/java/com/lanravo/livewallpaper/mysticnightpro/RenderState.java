package com.lanravo.livewallpaper.mysticnightpro;

/**
 * Setup rebuilds the scene on the next onRender. Running draws it.
 */
enum RenderState {
	/** Called at start to prepare scene **/
	Setup,
	/** Called to render scene **/
	Running
}
