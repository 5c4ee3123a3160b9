// Replacement for androidx.renderscript (not served by a registry), written from its callers in
// this app: the size of an allocation.
package androidx.renderscript;

public class Type {

  final int width;
  final int height;

  Type(int width, int height) {
    this.width = width;
    this.height = height;
  }
}
