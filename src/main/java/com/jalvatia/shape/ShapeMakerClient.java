package com.jalvatia.shape;

/**
 * configure receives the same array passed to applyConfig.
 */
public interface ShapeMakerClient					// Defines a client to which ShapeMaker can apply
{											//   a configuration
	void configure(String[] params);
}
