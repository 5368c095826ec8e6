/*
 * Declares an empty class; each ServiceLocator creates one instance.
 */
package com.ixrevan.sns.core.data.source.dynamic

class DataRepository
