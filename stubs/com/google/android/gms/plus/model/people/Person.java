// Stand-in for the sign-in service's person model, which is not served here: a type only.
package com.google.android.gms.plus.model.people;

public interface Person {
	interface Cover {
		interface Layout {
		}
	}
}
