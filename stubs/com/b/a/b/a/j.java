// Stands in for the image loader's task order (com.b.a.b.a.j); names UIL's QueueProcessingType.
package com.b.a.b.a;

public enum j {
	LIFO
}
