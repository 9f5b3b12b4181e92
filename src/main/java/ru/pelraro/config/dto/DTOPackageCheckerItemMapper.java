/*
 * Converts each installed-package DTO into a Configuration.PackageCheckerItem built from its name
 * and package name, keeping input order.
 */
package ru.pelraro.config.dto;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.config.Configuration;
import ru.pelraro.mailapp.DTOConfiguration;

public class DTOPackageCheckerItemMapper implements DTOMapper<List<DTOConfiguration.Config.InstalledPackages>, List<Configuration.PackageCheckerItem>> {
    @Override
    public List<Configuration.PackageCheckerItem> mapEntity(List<DTOConfiguration.Config.InstalledPackages> list) {
        ArrayList<Configuration.PackageCheckerItem> result = new ArrayList<>(list.size());
        for (DTOConfiguration.Config.InstalledPackages pkg : list) {
            // No element is filtered, so the output always has exactly as many items as the input.
            result.add(new Configuration.PackageCheckerItem(pkg.getName(), pkg.getPackageName()));
        }
        return result;
    }
}
