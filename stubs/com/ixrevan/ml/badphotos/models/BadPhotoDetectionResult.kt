// Stand-in for the maker's ML library: the result type of bad-photo detection.
package com.ixrevan.ml.badphotos.models

class BadPhotoDetectionResult
