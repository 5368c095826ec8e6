// Stand-in for the maker's ML library: a detector type, with no model behind it.
package com.ixrevan.ml.core

interface Detector<I, O>
