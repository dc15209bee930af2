package support;

/** Arguments of the invalid result screen: isBlackList, read in InvalidResultFragment.onViewCreated. */
public final class InvalidResultFragmentArgs {
}
