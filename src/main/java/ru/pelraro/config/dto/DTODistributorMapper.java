/*
 * Converts the list of distributor anchors into Distributor objects, one per anchor and in the
 * same order. Each anchor's build-info fields go into a Distributor.BuildInfo. Its variables
 * become Distributor.Variable entries whose indexes run on across all anchors instead of
 * restarting for each anchor.
 */
package ru.pelraro.config.dto;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.Distributor;
import ru.pelraro.mailapp.DTOConfiguration;

public class DTODistributorMapper implements DTOMapper<List<DTOConfiguration.Config.DistributorAnchores>, List<Distributor>> {

	@NonNull
	private List<Distributor.Variable> makeDistribVariables(List<DTOConfiguration.Config.DistributorAnchores.DistributorVariables> variables, int startIndex) {
		List<Distributor.Variable> distributorVariables = new ArrayList<>();
		for (int i = 0; i < variables.size(); i++) {
			DTOConfiguration.Config.DistributorAnchores.DistributorVariables item = variables.get(i);
			distributorVariables.add(new Distributor.Variable(item.getName(), item.getPattern(), i + startIndex));
		}
		return distributorVariables;
	}

	/**
	 * Builds one Distributor, where startIndex is the overall index of its first variable.
	 */
	private Distributor parseSingleAnchor(DTOConfiguration.Config.DistributorAnchores anchor, int startIndex) {
		Distributor.BuildInfo.Builder builder = Distributor.BuildInfo.builder();
		final DTOConfiguration.Config.DistributorAnchores.BuildInfo buildInfo = anchor.getBuildInfo();
		// Without build info the builder is built with no fields set. The configuration carries no
		// display or type, so those stay unset and match any device.
		if (buildInfo != null) {
			builder.board(buildInfo.getBoard())
					.bootloader(buildInfo.getBootloader())
					.brand(buildInfo.getBrand())
					.device(buildInfo.getDevice())
					.fingerprint(buildInfo.getFingerprint())
					.manufacturer(buildInfo.getManufacturer())
					.model(buildInfo.getModel())
					.product(buildInfo.getProduct())
					.tags(buildInfo.getTags());
		}
		// Built whether or not build info was present, so every Distributor gets a non-null
		// BuildInfo from this path.
		Distributor.BuildInfo info = builder.build();
		List<Distributor.Variable> distributorVariables = makeDistribVariables(anchor.getVariables(), startIndex);
		return new Distributor(anchor.getName(), info, distributorVariables);
	}

	@Override
	public List<Distributor> mapEntity(List<DTOConfiguration.Config.DistributorAnchores> anchor) {
		List<Distributor> rules = new ArrayList<>();

		// Running count of the variables emitted so far, used as the next anchor's start index.
		// For example, anchors with 2, 0 and 3 variables get start indexes 0, 2 and 2, so their
		// variables are numbered 0-1 and 2-4.
		int tmpResultCount = 0;
		for (DTOConfiguration.Config.DistributorAnchores anchor1 : anchor) {
			Distributor distributor = parseSingleAnchor(anchor1, tmpResultCount);
			rules.add(distributor);
			// Advances by the number of variables this distributor holds, so the next anchor
			// continues numbering where this one stopped.
			tmpResultCount += distributor.getVariables().size();
		}

		return rules;
	}
}
