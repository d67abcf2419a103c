/*
 * Sets up a browse screen whose layout holds banner and logo images around a content container,
 * and passes a shared handler that logs errors to the base activity. onCreate inflates the layout,
 * starts Glide loads of repository image URLs, fades the container in, and parks each decorative
 * image off-screen. It also deletes a cache folder under public Downloads. animateLayout then
 * slides each image to offset 0 or back off-screen, based on whether the row is the first visible
 * category, the row with id -1, or the last visible category.
 */
package com.garnenix.views.activities;

import android.os.Bundle;
import android.os.Environment;

import androidx.leanback.widget.Row;

import app.wellafen.AppUtilsKt;

import com.lorvirio.util.view.ExceptionFragmentActivity;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.stream.Collectors;

import databinding.BrowseBinding;

import models.CategoryEntry;

import repository.AppRepository;

public final class BrowseActivity extends ExceptionFragmentActivity {

    private BrowseBinding binding;
    
    public BrowseActivity(){
        super(BrowseErrorHandler.INSTANCE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = BrowseBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());

        // Glide loads finish asynchronously, but the translations below apply at once, so each
        // image starts off-screen however long its load takes.
        Glide.with(this).load(AppRepository.INSTANCE.getPublicidadTop()).crossFade().into(binding.headerImage);
        Glide.with(this).load(AppRepository.INSTANCE.getPublicidadMini()).crossFade().into(binding.menuImage);
        Glide.with(this).load(AppRepository.INSTANCE.getPublicidadBottom()).crossFade().into(binding.footerImage);
        Glide.with(this).load(AppRepository.INSTANCE.getAppLogo()).crossFade().into(binding.headerSideImage);
        Glide.with(this).load(AppRepository.INSTANCE.getAppLogo()).crossFade().into(binding.footerSideImage);

        // The container fades from fully transparent to opaque over 1000 ms.
        binding.browseContainer.setAlpha(0f);
        binding.browseContainer.animate().alpha(1f).setDuration(1000);

        // bringToFront keeps each image drawn above the container, so its slide-in covers the
        // content rather than sliding under it.
        binding.headerImage.bringToFront();
        binding.headerImage.setTranslationY(-1000);

        binding.menuImage.bringToFront();
        binding.menuImage.setTranslationX(2000);

        binding.headerSideImage.bringToFront();
        binding.headerSideImage.setTranslationX(2000);

        binding.footerSideImage.bringToFront();
        binding.footerSideImage.setTranslationX(2000);

        binding.footerImage.bringToFront();
        binding.footerImage.setTranslationY(1000);

        // Every creation of this activity deletes the "cache" subfolder of the public Downloads
        // directory.
        var path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        var dir = new File(path + "/cache");

        AppUtilsKt.deleteRecursively(dir);
    }

    // Slides the decorative images in or out depending on the selected row.
    public void animateLayout(Row row){
        // Only visible categories count here; visibleCount is used below to find the last one.
        var categories = AppRepository.INSTANCE.getCategories().stream().filter(CategoryEntry::isVisible).collect(Collectors.toList());
        int visibleCount = categories.size();
        var firstCategory = AppRepository.INSTANCE.getCategories().stream().filter(CategoryEntry::isVisible).findFirst().orElse(null);
        // With no visible category the id falls back to 0, so a row whose id is 0 still brings the
        // header in.
        int firstCategoryId = firstCategory != null ? firstCategory.getId() : 0;
        if(row != null  && row.getId() == firstCategoryId){
            binding.headerSideImage.animate().translationX(0);
            binding.headerImage.animate().translationY(0);
        }
        else{
            binding.headerSideImage.animate().translationX(2000);
            binding.headerImage.animate().translationY(-1000);
        }

        // A row id of -1 is what brings the menu image in.
        if(row != null  && row.getId() == -1){
            binding.menuImage.animate().translationX(0);        }
        else{
            binding.menuImage.animate().translationX(2000);
        }

        // The footer side image shows for row -1 or for the last visible category, and hides
        // otherwise; with visible ids [3, 5, 8], only rows 8 and -1 show it. The isEmpty check
        // keeps get(visibleCount - 1) from being called as get(-1).
        if(!(row != null  && row.getId() == -1) && !(row != null && !categories.isEmpty() && row.getId() == categories.get(visibleCount -1).getId())){
            binding.footerSideImage.animate().translationX(2000);
        }
        else{
            binding.footerSideImage.animate().translationX(0);
        }

        // Same condition as the footer side image, but this one slides vertically back to its
        // +1000 parking offset.
        if(!(row != null  && row.getId() == -1) && !(row != null && !categories.isEmpty() && row.getId() == categories.get(visibleCount -1).getId())){
            binding.footerImage.animate().translationY(1000);

        }
        else{
            binding.footerImage.animate().translationY(0);
        }
    }
}
