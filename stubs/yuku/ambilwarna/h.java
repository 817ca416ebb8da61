// Stands in for the colour picker library's listener: hears the colour the user picked.
package yuku.ambilwarna;

public interface h {
	void a(int color);
}
