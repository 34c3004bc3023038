// Stand-in for the Gionee/Amigo game SDK (com.gionee): plain local behaviour, no network.
package com.gionee.gsp;

public enum GnEFloatingBoxPositionModel {
	LEFT_TOP
}
