/*
 * Holds a breadcrumb entry's nullable name and path and compares entries by value, so two entries
 * with equal fields match in lists, sets and maps.
 */
package app.breadcrumb

class BreadCrumbDataModel(
    val _Name: String?,
    val _Pathname: String?,
    ) {

    // The names the trail adapter and the folder browser read.
    val name: String? get() = _Name
    val pathname: String? get() = _Pathname

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BreadCrumbDataModel) return false

        if (_Name != other._Name) return false
        if (_Pathname != other._Pathname) return false

        return true
    }

    override fun hashCode(): Int {
        var _result = 0
        // A null field adds 0, so an entry whose two fields are both null hashes to 0.
        _result = 31 * _result + (_Name?.hashCode() ?: 0)
        _result = 31 * _result + (_Pathname?.hashCode() ?: 0)
        return _result
    }

    override fun toString(): String {
        return "BreadCrumb_DataModel(_Name=" + _Name + ", _Pathname=" + _Pathname + ")"
    }
}
