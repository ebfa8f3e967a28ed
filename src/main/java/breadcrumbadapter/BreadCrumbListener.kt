/*
 * The breadcrumb view's name for its click listener: breadcrumb.OnBreadCrumbClickListener.
 */
package breadcrumbadapter

typealias BreadCrumbListener = breadcrumb.OnBreadCrumbClickListener
