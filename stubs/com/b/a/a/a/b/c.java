// Stands in for the image loader's disk cache file-name generator (com.b.a.a.a.b.c); UIL's
// HashCodeFileNameGenerator.
package com.b.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

public class c extends HashCodeFileNameGenerator {
}
