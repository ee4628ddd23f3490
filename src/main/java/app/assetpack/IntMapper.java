/*
 * Contract for turning one int into another; IdentityIntMapper returns its input.
 */
package app.assetpack;

public interface IntMapper {
    int map(int value);
}
