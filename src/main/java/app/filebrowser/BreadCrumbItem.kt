/*
 * Pairs a breadcrumb's nullable display name with its folder path.
 */
package app.filebrowser

data class BreadCrumbItem(val name: String?, val pathname: String?) {
    override fun toString(): String {
        return "BreadCrumb_DataModel(_Name=$name, _Pathname=$pathname)"
    }
}
