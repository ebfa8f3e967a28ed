/*
 * The file-listing screen's binding under the name its helpers import: layoutbinding's.
 */
package listing

typealias FileListingBinding = layoutbinding.FileListingBinding
