package args;

/** Arguments of the test result screen: reportDate, read in EvtResultFragment.onViewCreated. */
public final class EvtResultFragmentArgs {
}
